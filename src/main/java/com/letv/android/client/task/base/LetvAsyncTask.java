package com.letv.android.client.task.base;

import android.os.AsyncTask;

/**
 * An AsyncTask that takes no parameters: subclasses write doInBackground() and start it with execute().
 */
public abstract class LetvAsyncTask<Progress, Result> extends AsyncTask<Void, Progress, Result> {

    protected abstract Result doInBackground();

    @Override
    protected final Result doInBackground(Void... params) {
        return doInBackground();
    }
}
