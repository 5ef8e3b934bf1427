/*
 * Base for the client screens, holding the client list, the selected client and its position in
 * static fields so they carry over from one screen to the next, plus parsing for both date text
 * formats.
 */
package com.lannobex.msg.ui.client;

import android.os.Bundle;

import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseClientActivity extends BalanceBaseActivity
{
	protected static List<ClientDO> mClientList = new ArrayList<ClientDO>();
	protected static ClientDO mClient;
	protected static int listItemPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * A hyphen selects yyyy-MM-dd, otherwise dd/MM/yyyy. Returns epoch millis for local midnight.
	 * Text in neither format throws ParseException, which callers catch.
	 */
	public static long getLongDatefromStringDate(final String dateString) throws ParseException
	{
		SimpleDateFormat fmt; 
		if(dateString.contains("-")){
			fmt = new SimpleDateFormat("yyyy-MM-dd");
		}
		else{
			fmt = new SimpleDateFormat("dd/MM/yyyy");
		}

		Date d = fmt.parse(dateString);
		return d.getTime();
	}
}
