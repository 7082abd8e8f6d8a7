/*
 * Receives a fragment together with the kind of change it reports.
 */
package obbefen.com.textmagicmessenger.interfaces;

import androidx.fragment.app.Fragment;

public interface IChangeFragment {

	void onFragmentChanged(Fragment fragment, FragmentEvent fragmentEvent);

}
