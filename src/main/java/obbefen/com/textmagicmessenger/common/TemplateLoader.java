/*
 * Collects templates for a list of ids, taking each from the local database when stored and
 * otherwise fetching it from the server with a client built from the current session. The steps
 * run in order: database query, then a background thread that walks the ids and fills
 * templatesPrepared, then a post to the main looper that hands the list to the callback in
 * serverCallback. Ids neither stored nor fetched are left out, so the result may be shorter than
 * the id list.
 */
package obbefen.com.textmagicmessenger.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class TemplateLoader {

	private List<Integer> templateIds = new ArrayList<>();
	/**
	 * Each call to prepareTemplates starts with a new, empty vector.
	 */
	private Vector<TMTemplate> templatesPrepared = new Vector<>();
	private ServerCallback<Vector<TMTemplate>> serverCallback;

	public TemplateLoader(List<Integer> templateIds) {
		this.templateIds = templateIds;
	}

	/**
	 * Nothing happens without a callback; with one, loading is reported first and an empty id list
	 * is answered at once with an empty vector.
	 */
	public void prepareTemplates(ServerCallback<Vector<TMTemplate>> serverCallback) {
		this.serverCallback = serverCallback;
		templatesPrepared = new Vector<>();
		if (serverCallback != null) {
			serverCallback.onStartLoading();
			if (templateIds == null || templateIds.size() <= 0) {
				serverCallback.onSuccess(new Vector<TMTemplate>());
				return;
			}

			TemplatesDbHelper.getTemplates(templateIds, new DbCallback<List<TMTemplate>>() {
				@Override
				public void onResult(final List<TMTemplate> result) {
					new PriorityThread(new Runnable() {
						@Override
						public void run() {
							// Result order follows templateIds; for each id the first matching
							// stored template wins, compared by int value rather than by Integer
							// identity.
							int insideLimit = templateIds.size();
							int limit = result.size();
							RestClient restClient = null;

							for (int i = 0; i < insideLimit; i++) {
								Integer templateId = templateIds.get(i);
								boolean isTemplatePrepared = false;

								for (int j = 0; j < limit; j++) {
									if (templateId.intValue() == result.get(j).getId().intValue()) {
										templatesPrepared.add(result.get(j));
										isTemplatePrepared = true;
										break;
									}
								}

								if (!isTemplatePrepared) {
									// The client is created only when the first id is missing from
									// the database, and reused for later ids.
									if (restClient == null) {
										try {
											restClient = SessionModule.getSession().getRestClientByCredentials();
										} catch (InvalidUserSessionException e) {
											e.printStackTrace();
											// Without a valid session the whole loop stops, and
											// the templates collected so far are delivered.
											break;
										}
									}

									if (restClient != null) {
										TMTemplate template = new TMTemplate(restClient);

										try {
											// Only templates whose fetch reports success are
											// added; request and parsing errors skip that id.
											if (template.get(templateId)) {
												templatesPrepared.add(template);
											}
										} catch (RestException e) {
											e.printStackTrace();
										} catch (ResponseParsingException e) {
											Log.e("TemplateLoader", "cannot parse " + e.getServerResponse());
										}
									}
								}
							}

							if (TemplateLoader.this.serverCallback != null) {
								// Delivery runs on the main thread; the callback field is checked
								// again there because it is read when the post runs.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										if (TemplateLoader.this.serverCallback != null) {
											TemplateLoader.this.serverCallback.onSuccess(templatesPrepared);
										}
									}
								});
							}
						}
					}).start();
				}
			});
		}
	}
}
