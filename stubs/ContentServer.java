/*
 * Stand-in for the app's content server, which can't be had here. It serves the content of
 * versions 2.0 and 3.0 from content-2.0.xml and content-3.0.xml beside it, answers the app's
 * sync posts with what is new or changed for the phone, records topic searches, and serves the
 * images that the content names from images/.
 *
 * Run from the project root: java stubs/ContentServer.java [port] [folder]
 * (port 80 and folder "stubs" by default; it listens on 127.0.0.1 only).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentServer {

    private final Path folder;
    private final Map<String, Document> content = new HashMap<>();
    /** Each search as version, title and device type, in the order received. */
    private final List<String[]> searches = new ArrayList<>();

    ContentServer(Path folder) throws Exception {
        this.folder = folder;
        for (String version : new String[] { "2.0", "3.0" }) {
            content.put(version, parse(Files.readAllBytes(folder.resolve("content-" + version + ".xml"))));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        ContentServer stand = new ContentServer(Path.of(args.length > 1 ? args[1] : "stubs"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stand::handle);
        server.start();
        System.out.println("content server stand-in listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean post = exchange.getRequestMethod().equals("POST");
            if (post && path.equals("/topicsxml/result_xml")) {
                send(exchange, 200, "text/xml; charset=UTF-8", sync("2.0", form(exchange).get("data1")));
            } else if (post && path.equals("/webservice/my13")) {
                send(exchange, 200, "text/xml; charset=UTF-8", sync("3.0", form(exchange).get("data1")));
            } else if (post && path.equals("/topicsxml/get_topic_by_title")) {
                send(exchange, 200, "text/xml; charset=UTF-8", search("2.0", form(exchange)));
            } else if (post && path.equals("/webservice/get_topic_by_title_my13")) {
                send(exchange, 200, "text/xml; charset=UTF-8", search("3.0", form(exchange)));
            } else if (exchange.getRequestMethod().equals("GET") && namesImage(path)) {
                send(exchange, 200, "image/png", Files.readAllBytes(folder.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Every category new to the phone, or with another last-modified date, or holding a topic that
     * is new to the phone or has another date; a known category carries only those topics.
     */
    private byte[] sync(String version, String phoneXml) throws Exception {
        Map<String, String> phoneCategories = new HashMap<>();
        Map<String, Map<String, String>> phoneTopics = new HashMap<>();
        Document phone = parse(phoneXml.getBytes(StandardCharsets.UTF_8));
        for (Element category : children(phone.getDocumentElement(), "Category")) {
            String id = text(category, "CategoryID");
            phoneCategories.put(id, text(category, "CategoryLastModified"));
            Map<String, String> topics = new HashMap<>();
            for (Element topic : topics(category)) {
                topics.put(text(topic, "TopicID"), text(topic, "TopicLastModifiedDate"));
            }
            phoneTopics.put(id, topics);
        }

        Document answer = newDocument();
        for (Element category : children(content.get(version).getDocumentElement(), "Category")) {
            String id = text(category, "CategoryID");
            Map<String, String> known = phoneTopics.get(id);
            Element copy = known == null ? copy(answer, category, topic -> true)
                    : copy(answer, category, topic -> !text(topic, "TopicLastModifiedDate")
                            .equals(known.get(text(topic, "TopicID"))));
            if (known == null || !text(category, "CategoryLastModified").equals(phoneCategories.get(id))
                    || !topics(copy).isEmpty()) {
                answer.getDocumentElement().appendChild(copy);
            }
        }
        return write(answer);
    }

    /** Records the search and answers with the version's active topics whose title holds it. */
    private byte[] search(String version, Map<String, String> form) throws Exception {
        String title = form.getOrDefault("title", "");
        searches.add(new String[] { version, title, form.get("deviceType") });
        System.out.println("search version=" + version + " deviceType=" + form.get("deviceType")
                + " title=" + title);

        String wanted = title.toLowerCase(Locale.ROOT);
        Document answer = newDocument();
        for (Element category : children(content.get(version).getDocumentElement(), "Category")) {
            Element copy = copy(answer, category, topic -> text(topic, "TopicStatus").equals("1")
                    && text(topic, "TopicTitle").toLowerCase(Locale.ROOT).contains(wanted));
            if (!topics(copy).isEmpty()) {
                answer.getDocumentElement().appendChild(copy);
            }
        }
        return write(answer);
    }

    /** True when the path is that of an image URL in either version's content. */
    private boolean namesImage(String path) {
        for (Document document : content.values()) {
            for (String tag : new String[] { "CategoryImageUrl", "TopicImageUrl" }) {
                NodeList urls = document.getElementsByTagName(tag);
                for (int i = 0; i < urls.getLength(); i++) {
                    if (URI.create(urls.item(i).getTextContent().trim()).getPath().equals(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A copy of the category in the answer document, with only the topics that pass. */
    private static Element copy(Document answer, Element category, Predicate<Element> keepTopic) {
        Element copy = (Element) answer.importNode(category, true);
        Element topics = children(copy, "Topics").get(0);
        for (Element topic : children(topics, "Topic")) {
            if (!keepTopic.test(topic)) {
                topics.removeChild(topic);
            }
        }
        return copy;
    }

    private static List<Element> topics(Element category) {
        List<Element> topics = new ArrayList<>();
        for (Element box : children(category, "Topics")) {
            topics.addAll(children(box, "Topic"));
        }
        return topics;
    }

    private static List<Element> children(Node parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                found.add((Element) node);
            }
        }
        return found;
    }

    private static String text(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return fields;
    }

    private static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml));
    }

    private static Document newDocument() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.createElement("Categories"));
        return document;
    }

    private static byte[] write(Document document) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
