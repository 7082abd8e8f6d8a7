/*
 * Parses a paged favorites JSON reply with Parser.fromJson and returns only its resources list.
 */
package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.Parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonSyntaxException;

public class FavoriteResponse extends BaseResponse implements Serializable {

	public List<FavoriteEntity> resources = new ArrayList<>();

	/**
	 * Returns an empty list when parsing throws JsonSyntaxException; other exceptions still propagate to the
	 * caller.
	 */
	public static List<FavoriteEntity> parseResponse(String response) {

		FavoriteResponse favoriteResponse;

        try {
        	favoriteResponse = Parser.fromJson(response, FavoriteResponse.class);
        } catch (JsonSyntaxException e) {
            // After the stack trace is printed, the caller receives an empty list, exactly as for
            // a reply with no favorites.
            e.printStackTrace();
            return new ArrayList<>();
        }

        return favoriteResponse.resources;
	}
}
