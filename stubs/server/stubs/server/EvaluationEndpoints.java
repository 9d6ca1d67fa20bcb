// Stand-in for the app's backend server: evaluation. The task list (set by the test, else a default with one
// question of each of the app's five types: Number, SingleChoice, SingleImage, MultipleImage, Task), results
// and surveys kept, the survey schema for SurveyActivity, photo uploads (multipart part "file") kept and
// served back at /files/, and the instruction image a task's guide link names.
package stubs.server;

import static stubs.server.BackendServer.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class EvaluationEndpoints {

    static final String DEFAULT_TASKS = """
            [{"id": 1, "title": "Tremor today", "description": "How strong was your tremor today, 0 (none) to 10?",
              "type": "Number", "feedback": null, "guide_link": null, "timeout": 0, "options": null, "default": "0", "optional": false},
             {"id": 2, "title": "Compared with yesterday", "description": "", "type": "SingleChoice", "feedback": null,
              "guide_link": null, "timeout": 0, "default": null, "optional": false,
              "options": [{"name": "Better", "value": "better"}, {"name": "The same", "value": "same"}, {"name": "Worse", "value": "worse"}]},
             {"id": 3, "title": "Spiral", "description": "Draw a spiral on paper and take a photo of it.", "type": "SingleImage",
              "feedback": null, "guide_link": null, "timeout": 0, "options": null, "default": null, "optional": false},
             {"id": 4, "title": "Handwriting", "description": "Write one line with each hand and take a photo of each.",
              "type": "MultipleImage", "feedback": null, "guide_link": null, "timeout": 0, "options": null, "default": null, "optional": false},
             {"id": 5, "title": "Arms out", "description": "Hold both arms straight out until the time is up.", "type": "Task",
              "feedback": null, "guide_link": "felix://image?url={base}/files/guide.png", "timeout": 20, "options": null,
              "default": null, "optional": false}]
            """;

    private final BackendServer s;
    JsonArray tasks = JsonParser.parseString(DEFAULT_TASKS).getAsJsonArray();
    private int uploads;

    EvaluationEndpoints(BackendServer s) {
        this.s = s;
        s.files.put("guide.png", guideImage());
        s.route("GET", "/api/evaluation/task/", true,
                r -> JsonParser.parseString(tasks.toString().replace("{base}", s.baseUrl())));
        s.route("POST", "/api/evaluation/task/", true, r -> null);   // kept in received()
        s.route("POST", "/api/evaluation/survey/", true, r -> null);
        s.route("GET", "/api/evaluation/survey/", true, r -> json("name", "Daily survey", "version", "1",
                "options", List.of(
                        json("title", "How do you feel after today's treatment?", "uuid", "feeling", "type", "SingleChoice",
                                "data", List.of(json("name", "Better", "value", "better"), json("name", "The same", "value", "same"),
                                        json("name", "Worse", "value", "worse"))),
                        json("title", "Photos of your hands held out", "uuid", "hands", "type", "MultipleImage", "data", null))));
        s.route("POST", "/api/oss/upload_file/", true, this::upload);
    }

    /** Keeps the multipart part "file" and answers its address on this server. */
    private Object upload(Req r) {
        String type = r.header("Content-Type"), boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1); // byte for byte
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).matches("(?s).*name=\"file\".*")) continue;
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            String original = part.substring(0, split).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String name = "upload-" + (++uploads) + (original.endsWith(".png") ? ".png" : ".jpg");
            s.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            r.body = json("file", name, "filename", original, "size", content.length());
            return json("file", s.fileUrl(name));
        }
        throw new ApiError(10001, "No part named file");
    }

    private static byte[] guideImage() {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.WHITE);
        g.fillRect(40, 90, 240, 20); // a plain placeholder shape
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
