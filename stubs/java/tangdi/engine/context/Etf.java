package tangdi.engine.context;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stand-in for the host engine's context of one call: a dom4j document whose root holds the
 * values that the handler reads and writes. Each thread has its own, as each call has in the
 * engine.
 */
public class Etf {
	private static final ThreadLocal<Document> context = ThreadLocal.withInitial(Etf::newContext);

	/**
	 * Starts a new, empty context, as the engine does before each call.
	 * @return the new context
	 */
	public static Document init() {
		context.set(newContext());
		return context.get();
	}

	private static Document newContext() {
		return DocumentHelper.createDocument(DocumentHelper.createElement("ROOT"));
	}

	/**
	 * Sets the text of the root's child of that name, adding the child when missing.
	 */
	public static void setChildValue(String name, String value) {
		Element child = context.get().getRootElement().element(name);
		if (child == null) {
			child = context.get().getRootElement().addElement(name);
		}
		child.setText(value == null ? "" : value);
	}

	/**
	 * Adds one element of that name per map, with a child per key.
	 */
	public static void insert2Etf(String name, @SuppressWarnings("rawtypes") List<? extends Map> rows) {
		for (Map<?, ?> row : rows) {
			Element element = context.get().getRootElement().addElement(name);
			for (Map.Entry<?, ?> entry : row.entrySet()) {
				element.addElement(entry.getKey().toString()).setText(entry.getValue() == null ? "" : entry.getValue().toString());
			}
		}
	}

	/**
	 * @return the root's children of that name
	 */
	public static List<Element> childs(String name) {
		return context.get().getRootElement().elements(name);
	}
}
