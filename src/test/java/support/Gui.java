package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers for the Swing screens: private components by name, and message boxes answered and recorded. */
public final class Gui
{

    /** Text of every JOptionPane that was answered, in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /** The value the next message boxes are answered with (OK / Yes by default). */
    public static volatile Object answer = JOptionPane.OK_OPTION;
    private static Thread watcher;

    private Gui()
    {
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name)
    {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + owner.getClass());
    }

    /** Waits for the showing dialog of that title (a form such as Login) and gives its JOptionPane. */
    public static JOptionPane pane(String title) throws InterruptedException
    {
        for (int i = 0; i < 300; i++)
        {
            for (Window window : Window.getWindows())
            {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
                {
                    JOptionPane pane = find((JDialog) window);
                    if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
                    {
                        settle();
                        if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && window.isShowing())
                        {
                            return pane;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog " + title);
    }

    /** Starts answering every message box (a JOptionPane with a text message) that shows up, recording its text. */
    public static synchronized void answerMessages()
    {
        messages.clear();
        answer = JOptionPane.OK_OPTION;
        if (watcher != null)
        {
            return;
        }
        watcher = new Thread(() ->
        {
            while (true)
            {
                List<JOptionPane> shown = new ArrayList<JOptionPane>();
                for (Window window : Window.getWindows())
                {
                    if (window instanceof JDialog && window.isShowing())
                    {
                        JOptionPane pane = find((JDialog) window);
                        if (pane != null && pane.getMessage() instanceof String && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
                        {
                            shown.add(pane);
                        }
                    }
                }
                try
                {
                    if (!shown.isEmpty())
                    {
                        settle();
                    }
                    for (JOptionPane pane : shown)
                    {
                        SwingUtilities.invokeLater(() ->
                        {
                            if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && pane.isShowing())
                            {
                                messages.add(String.valueOf(pane.getMessage()));
                                pane.setValue(answer);
                            }
                        });
                    }
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Waits until the event thread has handled the shown event of a dialog that just showed up: a dialog of
     * JOptionPane.createDialog resets its pane's value then, so a value set before would be lost.
     */
    private static void settle() throws InterruptedException
    {
        Thread.sleep(200);
        try
        {
            SwingUtilities.invokeAndWait(() -> { });
        }
        catch (InvocationTargetException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static JOptionPane find(Container container)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof JOptionPane)
            {
                return (JOptionPane) component;
            }
            if (component instanceof Container)
            {
                JOptionPane pane = find((Container) component);
                if (pane != null)
                {
                    return pane;
                }
            }
        }
        return null;
    }
}
