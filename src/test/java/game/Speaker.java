/*
 * plays the part of the sound system's mixer: getMixer makes a Mixer proxy, each line asked of it
 * is a Clip proxy, and invoke answers calls on both. clips are recorded as made and starts as
 * called, so a test names a sound by its place in clips and checks it was the last started.
 */
package game;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * the phone's speaker for the tests, which run on a machine with no sound device: a mixer that
 * hands out silent clips and keeps, in order, the clips made and the clips started
 */
public class Speaker extends MixerProvider implements InvocationHandler
{
    static final Vector<Object> clips = new Vector<Object>();
    static final Vector<Object> started = new Vector<Object>();
    private static final Mixer.Info INFO = new Mixer.Info("speaker", "tests", "silent clips", "1") {
    };

    public Mixer.Info[] getMixerInfo()
    {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info)
    {
        return (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class<?>[] { Mixer.class }, this);
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("getLine")) {
            Object clip = Proxy.newProxyInstance(Clip.class.getClassLoader(), new Class<?>[] { Clip.class }, this);
            clips.add(clip);
            return clip;
        } else if (name.equals("start")) {
            started.add(proxy);
        } else if (name.equals("equals")) {
            return proxy == args[0];
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("getMixerInfo")) {
            return INFO;
        } else if (name.equals("isLineSupported")) {
            return true;
        } else if (name.equals("getMaxLines")) {
            // -1 is the sound API's not-specified value, meaning no limit on lines.
            return -1;
        } else if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }
}
