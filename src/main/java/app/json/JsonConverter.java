package app.json;

import com.google.gson.Gson;

/** Gson's JSON conversion under the name the files use. */
public final class JsonConverter {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value, Class<?> type) {
        return gson.toJson(value, type);
    }
}
