/*
 * Builds a GET URL that transfers credit to another user, with every value carried in the query
 * string. Caller credentials come from the inherited `getUserName` and `getUserPass`. The target
 * user, balance, expiry, type and amount come from this class's setters, and `UpdateBalanceParser`
 * reads the reply.
 */
package com.lannobex.msg.request.msg;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.UpdateBalanceParser;
import com.lannobex.msg.util.AppConstants;

public class UpdateBalanceRequest extends SMSClubBaseRequest {

    private String mAmount;

    private String mUName;
    private String mBalance;
    private String mExpiry;
    private String mType;

    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        // User, password, target name and expiry pass through `Uri.encode`. Balance, type and
        // amount are concatenated raw, so they must already be query-safe, and unset ones appear
        // as the text "null".
        mStringBuffer.append(AppConstants.REST_BASE_URL)
                .append("api/transfer_credit.php?")
                .append("user=" + Uri.encode(getUserName()))
                .append("&password=" + Uri.encode(getUserPass()))
                .append("&user_name=" + Uri.encode(getUName()))
                .append(AppConstants.SMS_BALANCE + getBalance())
                .append("&expiry=" + Uri.encode(getExpiry()))
                .append(getType())
                .append(AppConstants.AMOUNT + getAmount());
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new UpdateBalanceParser();
    }


    public String getUName() {
        return mUName;
    }

    public void setUName(String mUName) {
        this.mUName = mUName;
    }

    public String getBalance() {
        return mBalance;
    }

    public void setBalance(String mBalance) {
        this.mBalance = mBalance;
    }

    public String getExpiry() {
        return mExpiry;
    }

    public void setExpiry(String mExpiry) {
        this.mExpiry = mExpiry;
    }


    public String getType() {
        return mType;
    }

    public void setType(String mUType) {
        this.mType = mUType;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }
}
