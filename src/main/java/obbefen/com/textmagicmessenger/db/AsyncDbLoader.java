/*
 * Base for database work run as an AsyncTask whose background step takes no arguments. The
 * constructors wrap the input and the result callback in soft references, the getters read them
 * back, and startLoader hands the task to DataBaseHelper.launchDbAsyncTask.
 */
package obbefen.com.textmagicmessenger.db;

import android.os.AsyncTask;

import java.lang.ref.SoftReference;

public abstract class AsyncDbLoader<Input,Progress,Result, CallbackType> extends AsyncTask<Void, Progress, Result>{
    public SoftReference<DbCallback<CallbackType>> loaderCallbackReference;
    public SoftReference<Input> inputSoftReference;

    public AsyncDbLoader(){
    }

    public AsyncDbLoader(Input inputData){
        this.inputSoftReference = new SoftReference<>(inputData);
    }

    public AsyncDbLoader(DbCallback<CallbackType> loaderCallback){
        this.loaderCallbackReference = new SoftReference<>(loaderCallback);
    }

    public AsyncDbLoader(DbCallback<CallbackType> loaderCallback, Input inputData){
        this.loaderCallbackReference = new SoftReference<>(loaderCallback);
        this.inputSoftReference = new SoftReference<>(inputData);
    }

    public final void clearDbCallback(){
        this.loaderCallbackReference = null;
    }

    public DbCallback<CallbackType> getDbCallback(){
        // Yields null if no callback was given, if clearDbCallback ran, or if the collector
        // reclaimed the softly held callback.
        return (loaderCallbackReference != null) ? loaderCallbackReference.get() : null;
    }

    public Input getInputData() {
        return (inputSoftReference != null) ? inputSoftReference.get() : null;
    }

    public void startLoader(){
        DataBaseHelper.launchDbAsyncTask(this);
    }
}
