/*
 * Part of the back-end stand-in (see BackendServer): not the app's code. One parsed POST body:
 * form-encoded fields, multipart text parts and file parts, or a raw JSON text.
 */
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses one request body into a Req by choosing a decoder from the content type: multipart bodies
 * are split on the boundary delimiter, anything whose type mentions json is kept as raw text, and
 * everything else is read as URL-encoded pairs. A multipart part with no filename, and with either
 * no content type or a text one, becomes a field; any other named part goes to the file list.
 * files(name) then skips file parts whose data is empty.
 */
final class Req {

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    String json;

    String get(String key) {
        return fields.get(key);
    }

    /** File parts with this name that carry content, in request order. */
    List<Part> files(String name) {
        List<Part> out = new ArrayList<>();
        for (Part p : files) {
            if (p.name.equals(name) && p.data.length > 0) out.add(p);
        }
        return out;
    }

    static Req parse(String contentType, byte[] body) {
        Req r = new Req();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            r.parseMultipart(boundary(contentType), body);
        } else if (ct.contains("json")) {
            r.json = new String(body, StandardCharsets.UTF_8);
        } else {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void parseMultipart(String boundary, byte[] body) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (sep < 0 || sep > end) return;
        String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
        byte[] data = new byte[end - (sep + 4)];
        System.arraycopy(body, sep + 4, data, 0, data.length);
        Part part = new Part();
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                part.name = attribute(line, "name");
                part.filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                part.contentType = line.substring(13).trim();
            }
        }
        if (part.name == null) return;
        part.data = data;
        boolean isFile = part.filename != null
                || (part.contentType != null && !part.contentType.toLowerCase().startsWith("text/"));
        if (isFile) {
            files.add(part);
        } else {
            fields.put(part.name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String attr) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v.replace("%22", "\"");
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        return (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') ? i + 2 : i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
