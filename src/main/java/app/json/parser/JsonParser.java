package app.json.parser;

/**
 * Parser of JSON response bodies. CvDownloadTask keeps one, but its responses are parsed through
 * the request's {@code properties.cls}.
 */
public class JsonParser {
}
