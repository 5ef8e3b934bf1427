/*
 * Builds the URL that deletes one draft, sending the message id inherited from MessageRequest as
 * draftId, and parses the reply with DeleteDraftResponseParser.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.DeleteDraftResponseParser;
import com.lannobex.msg.util.AppConstants;

public class DeleteDraftRequest extends MessageRequest {

	public static final int deleteDraftRequest = 46586 ;
	
	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/sendSMS/deleteDraft?");
		mStringBuffer.append("draftId=");
		// The id is appended raw, so it must already be a plain token with no query separators.
		mStringBuffer.append(getMessageId());

			return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new DeleteDraftResponseParser();
	}

}
