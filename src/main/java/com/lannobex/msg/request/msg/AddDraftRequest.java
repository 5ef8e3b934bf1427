/*
 * Saves a message as a draft through services/sendSMS/addDraft, sending the inherited message text
 * and a fixed smsContentType of English. AddDraftResponseParser handles the reply.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.AddDraftResponseParser;
import com.lannobex.msg.util.AppConstants;

public class AddDraftRequest extends MessageRequest {

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/sendSMS/addDraft");
        mStringBuffer.append("?message=");
        // The message is appended without Uri.encode, unlike the add_draft.php request, so its
        // characters enter the query as they are.
        mStringBuffer.append(getMessage());
        mStringBuffer.append("&smsContentType=English");

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new AddDraftResponseParser();
    }
}
