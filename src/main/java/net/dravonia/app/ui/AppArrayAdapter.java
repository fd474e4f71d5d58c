package net.dravonia.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.dravonia.app.databinding.WebvisuListitemBinding;

/**
 * Rows of webvisu_listitem: name and URL (its password shown as asterisks); the focused row shows
 * its start-of-line icon.
 */
public class AppArrayAdapter extends ArrayAdapter<AppContent.Station> {

	public AppArrayAdapter(Context context, List<AppContent.Station> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WebvisuListitemBinding b = convertView == null
				? WebvisuListitemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
				: WebvisuListitemBinding.bind(convertView);
		AppContent.Station st = getItem(position);
		b.WebVisuNameTextView.setText(st.getName());
		b.WebVisuUrlTexView.setText(hidePassword(st.getUrl()));
		b.StartOfLineIcon.setVisibility(st.mFocus ? View.VISIBLE : View.INVISIBLE);
		return b.getRoot();
	}

	/**
	 * Replaces the password of a URL with asterisks as the edit screen does: the part between ':'
	 * and '@' after the scheme of http, https and rtsp URLs, and for vnc URLs the path after the
	 * second '/' behind the host.
	 */
	static String hidePassword(String url) {
		int start = 0;
		if (url.startsWith("vnc:")) {
			start = 4;
			while (start < url.length() && url.charAt(start) == '/')
				start++;
			int end = url.indexOf('/', start);
			int end1 = end > 0 ? url.indexOf('/', end + 1) : -1;
			if (end1 > 0)
				return url.substring(0, end1 + 1) + stars(url.length() - end1 - 1);
			return url;
		}
		if (url.startsWith("http://") || url.startsWith("rtsp://"))
			start = 7;
		else if (url.startsWith("https://"))
			start = 8;
		if (start > 0) {
			int end = url.indexOf(':', start);
			int end1 = url.indexOf('@', start);
			if (end > 0 && end1 > 0 && end1 >= end)
				return url.substring(0, end + 1) + stars(end1 - end - 1) + url.substring(end1);
		}
		return url;
	}

	private static String stars(int n) {
		StringBuilder sb = new StringBuilder();
		while (n-- > 0)
			sb.append('*');
		return sb.toString();
	}
}
