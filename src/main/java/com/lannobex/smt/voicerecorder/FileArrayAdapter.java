/*
 * Supplies FileDetail rows to the recordings list in ShowFileList and reuses row views through a
 * ViewHolder kept in each row's tag. Each row shows the file name, size and modification date. The
 * play or pause icon depends on mCurrentPlayingItem, which ShowFileList sets on item click. Each
 * row's attach icon forwards clicks to the host activity, which is why the constructor needs a
 * ShowFileList.
 */
package com.lannobex.smt.voicerecorder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.FileDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileArrayAdapter extends BaseAdapter
{
	private ShowFileList	mActivity;

	/**
	 * -1 means no row is marked as playing.
	 */
	private int		mCurrentPlayingItem	= -1;
	private List<FileDetail>	fileList;
	private LayoutInflater mLayoutInflater;


	/**
	 * Casts the context to ShowFileList, so any other Activity throws ClassCastException. The list
	 * is kept by reference: callers change it and then call notifyDataSetChanged.
	 */
	public FileArrayAdapter(Activity context, List<FileDetail> files)
	{
		mActivity = (ShowFileList) context;
		mLayoutInflater = mActivity.getLayoutInflater();
		this.fileList = files;
	}

	public int getCurrentPlayingItem()
	{
		return mCurrentPlayingItem;
	}

	public void setCurrentPlayingItem(int mCurrentPlayingItem)
	{
		this.mCurrentPlayingItem = mCurrentPlayingItem;
	}

	@Override
	public int getCount()
	{
		return fileList.size();
	}

	@Override
	public FileDetail getItem(int i)
	{
		return fileList.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The id is the position, so ids shift when a row is removed.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup)
	{
		final FileDetail fileDetail = fileList.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated with a null parent, so the layout params on the row layout's root are not
			// applied.
			final View v = mLayoutInflater.inflate(R.layout.layout_showfile, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextFileName = (TextView) v.findViewById(R.id.filaname);
			viewHolder.mTextFileSize = (TextView) v.findViewById(R.id.filesize);
			viewHolder.mTextFileDate = (TextView) v.findViewById(R.id.fileduartion);
			viewHolder.mAttachIcon = (ImageView) v.findViewById(R.id.fileattach);
			viewHolder.mAttachIcon.setOnClickListener(mActivity);
			viewHolder.mPlayPauseButton = (ImageView) v.findViewById(R.id.toggle_play);
			v.setTag(viewHolder);
			view = v;
		}
		else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Reset to play first because a recycled view may still show pause from another row.
		viewHolder.mPlayPauseButton.setImageResource(R.drawable.play);

		if (mCurrentPlayingItem == position)
		{
			viewHolder.mPlayPauseButton.setImageResource(R.drawable.pause);
		}

		viewHolder.setInfo(fileDetail);
		return view;
	}

	private static class ViewHolder
	{
		private TextView	mTextFileName;
		private TextView	mTextFileSize;
		private TextView	mTextFileDate;
		private ImageView	mPlayPauseButton;
		private ImageView mAttachIcon;

		protected void setInfo(FileDetail detail)
		{
			// Integer division truncates. For example, 1,572,864 bytes gives 1536, which is at
			// least 1024, so the label becomes 1Mb. Under 1024 bytes the label is 0Kb.
			long mSize = (detail.getFileSize() / 1024);
			String ext = "Kb";

			if (mSize >= 1024)
			{
				mSize = mSize / 1024;
				ext = "Mb";
			}

			mTextFileName.setText(detail.getFileName());
			mTextFileSize.setText("Size: " + mSize + ext);
			mTextFileDate.setText(formatFileDate(detail.getFileDate()));
		}
	}

	public static String formatFileDate(long longDate)
	{
		// Formats day-month-year in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyy");
		return formatter.format(new Date(longDate));
	}

}
