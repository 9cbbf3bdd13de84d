package org.dorvonor.update;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.dorvonor.config.AppConfig;

@SuppressLint("HandlerLeak")
public final class UpdateManager {

    String autoUpdate;
    FragmentActivity activity;
    UpdateCallbacks callbacks;
    public String tag = "SelfUpdateAppTask";
    
    Handler dialogHandler, downloadHandler;
    boolean checkDone = false, downloadSucceeded = false;
    
    public UpdateManager(FragmentActivity activity, UpdateCallbacks callbacks) {
    	this.activity = activity;
    	this.callbacks = callbacks;
        Properties properties = new Properties();
        autoUpdate = null;
		try {
			properties.load(activity.getApplicationContext().getAssets().open("config.properties"));
			autoUpdate = properties.getProperty("auto_update");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        AppConfig.getInstance().autoUpdate = autoUpdate;
    	dialogHandler = new DialogHandler(this);
    	downloadHandler = new UpdateHandler(this);
    }
}
