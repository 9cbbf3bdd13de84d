package org.dorvonor.ssr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;

import org.dorvonor.R;
import org.dorvonor.download.IdRes;
import org.dorvonor.download.LayoutRes;
import org.dorvonor.ssr.data.DataCenter;
import org.dorvonor.ssr.data.obj.Item;
import org.dorvonor.util.PathCallback;
import org.dorvonor.util.ShareHelper;
import org.dorvonor.util.SharePngThread;

/**
 * The page of the current article, loaded through the proxy, with its text and picture shares.
 */
public class ContentActivity extends Activity
{
	Context context;
	boolean loading;
	private ContentChromeClient webView;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(LayoutRes.content);
		context = this;
		final Item item = DataCenter.getInstance().getCurrentItem();
		webView = new ContentChromeClient(this, this);
		((ViewGroup) findViewById(IdRes.webpage)).addView(webView);
		webView.setMainUrl(item.getURL());
		webView.loadUrl(item.getURL());
		findViewById(IdRes.btnShare).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ShareHelper.shareArticle(context, item.getTITLE(), item.getSUMMARY());
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.content, menu);
		return true;
	}

	/** action_share: a picture of the page, written by SharePngThread, goes to a chooser. */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		if (menuItem.getItemId() != IdRes.action_share)
			return super.onOptionsItemSelected(menuItem);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(webView.getWidth(), 1), Math.max(webView.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		webView.draw(new Canvas(bitmap));
		new SharePngThread(bitmap, new PathCallback()
		{
			@Override
			public void onPathReady(final String path)
			{
				if (path != null)
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/png");
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
							startActivity(Intent.createChooser(intent, "分享-图片"));
						}
					});
			}
		}).start();
		return true;
	}
}
