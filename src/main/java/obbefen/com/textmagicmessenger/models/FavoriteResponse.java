package obbefen.com.textmagicmessenger.models;

import com.obbefen.sdk.Parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import n6.s_2;

public class FavoriteResponse extends BaseResponse implements Serializable {

	public List<FavoriteEntity> resources = new ArrayList<>();

	/**
	 * Returns an empty list when parsing throws s_2; other exceptions still propagate to the
	 * caller.
	 */
	public static List<FavoriteEntity> parseResponse(String response) {

		FavoriteResponse favoriteResponse;

        try {
        	favoriteResponse = Parser.fromJson(response, FavoriteResponse.class);
        } catch (s_2 e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

        return favoriteResponse.resources;
	}
}
