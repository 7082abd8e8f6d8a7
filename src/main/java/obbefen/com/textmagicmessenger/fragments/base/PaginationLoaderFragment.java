/*
 * Holds the paging state for a list page. initLoader builds a ResourcesLoader around the
 * ListResource that the subclass returns from initListResourceLoader. onCreate performs that build
 * and prepares the PagesManager page stack, skipping both when the activity is finishing.
 * adapterList is a final list that subclasses fill with loaded items. When the subclass's resource
 * build fails with a session error, the user is sent to login and item and resourcesLoader are not
 * reassigned.
 */
package obbefen.com.textmagicmessenger.fragments.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.ListResource;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.PagesManager;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;

public abstract class PaginationLoaderFragment<Item extends InstanceResource<RestClient>> extends Fragment {

    public abstract int getParentId();

    public abstract int getAdapterCount();

    public abstract int getBundleId();

    public abstract ListResource<Item, RestClient> initListResourceLoader() throws InvalidUserSessionException;

    public final PagesManager pagesManager = new PagesManager();

    public ResourcesLoader<Item, RestClient> resourcesLoader;

    public ListResource<Item, RestClient> item;

    public final List<Item> adapterList = new ArrayList<>();

    public void initLoader() {
        // The previous loader releases its data before a new one replaces it, so repeated calls do
        // not leave two loaders holding data.
        if (resourcesLoader!=null){
            resourcesLoader.releaseData();
        }

        try {
            item = initListResourceLoader();
            // The loader is created only after the list resource is obtained; if
            // initListResourceLoader throws, this line is skipped.
            resourcesLoader = new ResourcesLoader<>(item);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls getActivity without a null check and relies on an attached host during onCreate.
        if (!getActivity().isFinishing()){
            initLoader();
            pagesManager.initLoadedPagesStack();
        }
    }

    public Activity getActiveActivity() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            return activity;
        }
    }

    public boolean isLoaderLoading() {
        // False when no loader exists yet, for example after a session failure in the first
        // initLoader call.
        return resourcesLoader != null && resourcesLoader.isDataLoading();
    }

    public boolean isAliveActivity() {
        final Activity activity = getActiveActivity();
        return !(activity == null || activity.isDestroyed());
    }
}
