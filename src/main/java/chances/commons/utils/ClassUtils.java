/*
 * Collects fully qualified class names, then loads and initializes each one through a single class
 * loader. For a package name it asks the context class loader for every resource on the package
 * path, walking folders recursively and scanning jar entries by path prefix. For a jar file it
 * scans all entries and loads them through a new URLClassLoader whose parent is the context
 * loader. Any class that cannot be found stops the whole call with ClassNotFoundException.
 */
package chances.commons.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package on the class path, or of a jar file.
 */
public class ClassUtils {

	/**
	 * The classes of the package and its sub-packages, from folders and jars of the class path.
	 */
	public static Class[] getClasses(String packageName) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		String path = packageName.replace('.', '/');
		List<String> names = new ArrayList<String>();
		try {
			// One package can appear in several class path roots, so all matching URLs are scanned
			// and their class names are appended to one list.
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equals(url.getProtocol())) {
					addJarClassNames(((JarURLConnection) url.openConnection()).getJarFile(), path, names);
				} else {
					// The file part of a URL is percent-encoded, so it is decoded (for example %20
					// back to a space) before File opens the folder.
					addClassNames(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, names);
				}
			}
		} catch (IOException e) {
			throw new ClassNotFoundException(packageName, e);
		}
		return load(names, loader);
	}

	/**
	 * Every class in the jar file, loaded through a class loader over that jar.
	 */
	public static Class[] getClasses(File jar) throws IOException, ClassNotFoundException {
		List<String> names = new ArrayList<String>();
		JarFile jarFile = new JarFile(jar);
		try {
			addJarClassNames(jarFile, "", names);
		} finally {
			// The jar is closed once its names are read; the URLClassLoader then reads the jar
			// through its URL.
			jarFile.close();
		}
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() },
				Thread.currentThread().getContextClassLoader());
		return load(names, loader);
	}

	private static void addClassNames(File dir, String packageName, List<String> names) {
		File[] files = dir.listFiles();
		// listFiles returns null for a path that is not a readable folder, and such a path is
		// skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// The package name grows with each folder level, so a subfolder "a" of package "x"
				// is scanned as "x.a".
				addClassNames(file, packageName + "." + file.getName(), names);
			} else if (file.getName().endsWith(".class")) {
				// Drops the 6 characters of ".class", so "Foo.class" under "x.a" gives "x.a.Foo".
				names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}

	private static void addJarClassNames(JarFile jarFile, String path, List<String> names) {
		for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
			String name = entries.nextElement().getName();
			if (name.startsWith(path) && name.endsWith(".class")) {
				// An entry "x/a/Foo.class" becomes "x.a.Foo".
				names.add(name.substring(0, name.length() - 6).replace('/', '.'));
			}
		}
	}

	private static Class[] load(List<String> names, ClassLoader loader) throws ClassNotFoundException {
		Class[] result = new Class[names.size()];
		for (int i = 0; i < result.length; i++) {
			// Loading with initialize set to true runs each class's static initializers.
			result[i] = Class.forName(names.get(i), true, loader);
		}
		return result;
	}
}
