/*
 * Builds the add_draft.php URL that saves a message text as a draft. It authenticates with the
 * inherited user name and password and takes the text from the MessageRequest parent.
 * AddDraftResponseParser reads the reply.
 */
package com.lannobex.msg.request.msg;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.AddDraftResponseParser;
import com.lannobex.msg.util.AppConstants;

public class AddDraftForEnglishRequest extends MessageRequest {

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("api/add_draft.php");
        mStringBuffer.append("?");
        mStringBuffer.append("user=");
        mStringBuffer.append(Uri.encode(getUserName()));
        mStringBuffer.append("&password=");
        mStringBuffer.append(Uri.encode(getUserPass()));
        mStringBuffer.append("&message=");
        mStringBuffer.append(Uri.encode(getMessage()));
        // Every draft built by this class sends unicode=1, whatever the message contains.
        mStringBuffer.append("&unicode=1");

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new AddDraftResponseParser();
    }
}
