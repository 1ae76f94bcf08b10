package tangdi.engine;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import tangdi.engine.context.Etf;

/**
 * Stand-in for the host engine's part in a call: arguments are the handler class, the entry name
 * and name=value pairs. It prints the entry's return code and the context.
 */
public class Runner {
	public static void main(String[] args) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			values.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		Document context = Etf.init();
		System.out.println("return: " + call(Class.forName(args[0]), args[1], values));
		XMLWriter writer = new XMLWriter(System.out, OutputFormat.createPrettyPrint());
		writer.write(context);
		writer.flush();
	}

	/**
	 * Calls the method annotated @Named(entry) in the current context, passing each parameter the value
	 * named by its @Named, or null when absent.
	 */
	public static Object call(Class<?> handler, String entry, Map<String, String> values) throws Exception {
		for (Method method : handler.getMethods()) {
			Named named = method.getAnnotation(Named.class);
			if (named == null || !named.value().equals(entry)) {
				continue;
			}
			Annotation[][] annotations = method.getParameterAnnotations();
			Object[] args = new Object[annotations.length];
			for (int i = 0; i < args.length; i++) {
				for (Annotation annotation : annotations[i]) {
					if (annotation instanceof Named) {
						args[i] = values.get(((Named) annotation).value());
					}
				}
			}
			return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : handler.newInstance(), args);
		}
		throw new NoSuchMethodException(handler.getName() + " has no entry " + entry);
	}
}
