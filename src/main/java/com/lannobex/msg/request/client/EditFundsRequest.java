/*
 * Assembles the transferCredit URL from six string fields set by the caller: client, route, SMS
 * count, amount, transaction type and description. Each setter only stores its value, and
 * getRequestUrl reads all of them at call time, so every field should be set first.
 * UpdateBalanceParser reads the reply, and getBuilder returns null, so this class produces no
 * separate request body.
 */
package com.lannobex.msg.request.client;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.UpdateBalanceParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class EditFundsRequest extends SMSClubBaseRequest {

    /**
     * Sent as the clientId parameter.
     */
    private String mClientUnm;
    private String mSMSCount;
    /**
     * Sent as the routeId parameter.
     */
    private String mAccountType;
    private String mTransactionType;
    private String mAmount;
    private String mDescript;

    public String getmDescript() {
        return mDescript;
    }

    public void setmDescript(String mDescript) {
        this.mDescript = mDescript;
    }

    public String getClientUnm() {
        return mClientUnm;
    }

    public void setClientUnm(String mClientUnm) {
        this.mClientUnm = mClientUnm;
    }

    public String getSMSCount() {
        return mSMSCount;
    }

    public void setSMSCount(String mSMSCount) {
        this.mSMSCount = mSMSCount;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String mAccountType) {
        this.mAccountType = mAccountType;
    }

    public String getTransactionType() {
        return mTransactionType;
    }

    public void setTransactionType(String mTransactionType) {
        this.mTransactionType = mTransactionType;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/client/transferCredit");
        mStringBuffer.append("?");
        mStringBuffer.append("clientId=");
        // Values other than the description are appended as stored, and StringBuffer writes a null
        // String as the four characters null.
        mStringBuffer.append(getClientUnm());
        mStringBuffer.append("&routeId=");
        mStringBuffer.append(getAccountType());
        // The text placed before the SMS count comes from AppConstants.SMS_BALANCE, and the text
        // before the amount comes from AppConstants.AMOUNT. Changing either constant changes this
        // URL.
        mStringBuffer.append(AppConstants.SMS_BALANCE);
        mStringBuffer.append(getSMSCount());
        mStringBuffer.append(AppConstants.AMOUNT);
        mStringBuffer.append(getAmount());
        mStringBuffer.append("&transactiontype=");
        mStringBuffer.append(getTransactionType());
        mStringBuffer.append("&description=");
        // Only the description goes through Uri.encode, which percent-escapes free text so that a
        // space becomes %20 and an & cannot start a new parameter.
        mStringBuffer.append(Uri.encode(getmDescript()));
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new UpdateBalanceParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }
}
