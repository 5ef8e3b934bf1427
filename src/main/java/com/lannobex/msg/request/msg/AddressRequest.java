package com.lannobex.msg.request.msg;

/**
 * Base of the requests that carry contact or address details (email, city, occupation, address,
 * state, country, zip, phone). AddressSettingsActivity also uses it on its own to hold the fields
 * read from the form.
 */
public class AddressRequest extends SMSClubBaseRequest {

	private String mEmail;
	private String mCity;
	private String mOccupation;
	private String mAddress;
	private String mState;
	private String mCountry;
	private String mZip;
	private String mPhoneNumber;

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public String getOccupation() {
		return mOccupation;
	}

	public void setOccupation(String occupation) {
		this.mOccupation = occupation;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		this.mState = state;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String country) {
		this.mCountry = country;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		this.mZip = zip;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}
}
