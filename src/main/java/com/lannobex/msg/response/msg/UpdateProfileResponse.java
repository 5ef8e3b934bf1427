/*
 * Response type for a profile update that adds one field, the returned client profile, to the base
 * network response.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.response.client.ClientProfile;

public class UpdateProfileResponse extends NetworkResponse {
	private ClientProfile profile;

	public ClientProfile getProfile() {
		return profile;
	}

	public void setProfile(ClientProfile profile) {
		this.profile = profile;
	}
}
