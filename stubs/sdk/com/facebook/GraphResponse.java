// Stand-in for Facebook (not the real SDK): the answer of a graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    public GraphResponse(JSONObject object) { this.object = object; }
    @Override
    public String toString() { return "{GraphResponse: " + object + "}"; }
}
