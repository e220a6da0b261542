/*
 * Opens an email app with recipients, subject, an optional body and an optional text attachment.
 * The attachment is written to a cache file, exposed through FileProvider, and read access is
 * granted only to the package resolved for the intent. Returns the attachment URI, or null when
 * nothing was attached or no app handles the intent.
 */
package com.dorrano.swipelockplus.mail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.zendavex.util.CacheFileWriter;

import java.io.File;

public class MailComposer {
	public static Uri compose(Context context, String[] to,
							  String subject, String text,
							  String attachmentData)
	{
		// ACTION_SENDTO with a bare mailto: URI resolves to email apps; the addresses travel in
		// EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:");
		intent.setData(uri);

		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if(text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		Uri fileUri = null;
		if(attachmentData != null) {
			File state = CacheFileWriter.writeCacheFile(
					context, "email_attach" + File.separator + "attachment.txt",
					attachmentData);
			fileUri = FileProvider.getUriForFile(context, "com.dorrano.swipelockplus.fileprovider", state);
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		}
		ComponentName emailApp = intent.resolveActivity(context.getPackageManager());
		if(emailApp != null) {
			// Without attachment data there is no file to grant.
			if(fileUri != null) {
				context.grantUriPermission(emailApp.getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			context.startActivity(intent);
			return fileUri;
		}
		return null;
	}
}
