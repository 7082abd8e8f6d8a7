/*
 * Holds the paging fields limit and page, which list replies such as FavoriteResponse inherit.
 */
package obbefen.com.textmagicmessenger.models;

public class BaseResponse {


	public int limit;
	public int page;

}
