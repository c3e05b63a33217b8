// Stand-in mail: GreenMail's SMTP server on localhost, for GMailSender's order mails. GreenMail runs in
// a class loader of its own, because its jakarta.mail and the app's android-mail both hold com.sun.mail
// classes of the same names; so it is driven by reflection.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

final class Mail {
    private final ClassLoader cl;
    private final Object green;
    final int port;

    Mail(String host, int port) throws Exception {
        URL[] jars = Arrays.stream(new String[]{"com/icegreen/greenmail/util/GreenMail.class", "jakarta/mail/Session.class",
                "jakarta/activation/DataHandler.class", "org/slf4j/LoggerFactory.class"}).map(this::jar).toArray(URL[]::new);
        cl = new URLClassLoader(jars, ClassLoader.getPlatformClassLoader());
        Class<?> setup = cl.loadClass("com.icegreen.greenmail.util.ServerSetup");
        green = cl.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup)
                .newInstance(setup.getConstructor(int.class, String.class, String.class).newInstance(port, host, "smtp"));
        call(green, "start");
        this.port = (int) call(call(green, "getSmtp"), "getPort");
    }

    private URL jar(String resource) {
        try {
            String u = getClass().getClassLoader().getResource(resource).toString();
            return new URL(u.substring(4, u.indexOf("!/")));
        } catch (Exception e) {
            throw new IllegalStateException(resource, e);
        }
    }

    /** Calls o.name(args) with GreenMail's loader as the context loader, as jakarta.mail looks its providers up there. */
    private Object call(Object o, String name, Object... args) {
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        t.setContextClassLoader(cl);
        try {
            for (Method m : o.getClass().getMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(o, args);
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        } finally {
            t.setContextClassLoader(old);
        }
    }

    void user(String email, String password) {
        call(green, "setUser", email, email, password);
    }

    /** The mails received so far: FROM, TO, SUBJECT and BODY (the HTML text). */
    JsonArray received() {
        JsonArray a = new JsonArray();
        for (Object m : (Object[]) call(green, "getReceivedMessages")) {
            JsonObject o = new JsonObject();
            o.addProperty("FROM", Arrays.toString((Object[]) call(m, "getFrom")));
            o.addProperty("TO", Arrays.toString((Object[]) call(m, "getAllRecipients")));
            o.addProperty("SUBJECT", (String) call(m, "getSubject"));
            o.addProperty("BODY", String.valueOf(call(m, "getContent")));
            a.add(o);
        }
        return a;
    }

    void stop() {
        call(green, "stop");
    }
}
