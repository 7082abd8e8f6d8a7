/*
 * Declares access to a parent id and a bundle id for implementers.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface ApiCallManager {

	int getParentId();

	int getBundleId();
}
