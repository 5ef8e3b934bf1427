/*
 * Builds the URL that replaces the text of an existing draft. The credentials and the new message
 * are URL-encoded, the draft is chosen by the inherited message id, and EditDraftResponseParser
 * reads the reply; no builder is supplied.
 */
package com.lannobex.msg.request.msg;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.EditDraftResponseParser;
import com.lannobex.msg.util.AppConstants;

public class EditDraftForHindiRequest  extends MessageRequest{
	
	public static final int editDraftReq = 21213;

	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("api/edit_draft.php?");
		mStringBuffer.append("user=");
		mStringBuffer.append(Uri.encode(getUserName()));
		mStringBuffer.append("&password=");
		mStringBuffer.append(Uri.encode(getUserPass()));
		
		mStringBuffer.append("&message=");
		// Encoding keeps non-ASCII text intact in the query: each UTF-8 byte becomes a %XX escape,
		// so one Devanagari character turns into three escapes.
		mStringBuffer.append(Uri.encode(getMessage()));
		
		mStringBuffer.append("&draftId=");
		mStringBuffer.append(getMessageId());
			
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new EditDraftResponseParser();
	}

	@Override
	public AbstractBuilder getBuilder() {
		return null;
	}

	
}
