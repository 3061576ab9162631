package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method named by string, called by reflection on a target found when the result arrives. Bound
 * args (withArgs) come first, then the result values. Private methods are found too. Parcelable,
 * so a callback can ride in an Intent or in fragment arguments; bound args must then be values a
 * Parcel can write.
 */
public abstract class Callback implements Parcelable {
  protected final String methodName;
  protected Object[] boundArgs = new Object[0];

  protected Callback(String methodName) {
    this.methodName = methodName;
  }

  protected Callback(Parcel in) {
    methodName = in.readString();
    boundArgs = in.readArray(Callback.class.getClassLoader());
  }

  /** The object the method is called on, found from the host (an Activity, or a Fragment). */
  protected abstract Object findTarget(Object host);

  /** Binds these args ahead of the result (replacing any bound before); returns this callback. */
  public Callback withArgs(Object... args) {
    boundArgs = args == null ? new Object[0] : args;
    return this;
  }

  /** Calls the method on the target with the bound args then these; false if no target. */
  public boolean invoke(Object host, Object... result) {
    Object target = findTarget(host);
    if (target == null) {
      return false;
    }
    Object[] all = new Object[boundArgs.length + result.length];
    System.arraycopy(boundArgs, 0, all, 0, boundArgs.length);
    System.arraycopy(result, 0, all, boundArgs.length, result.length);
    return call(target, methodName, all);
  }

  /** Runs the method again with only its bound args (a retry). */
  public void execute(Activity host) {
    invoke(host);
  }

  /** Finds {@code name} on the target's class or a superclass, taking the args as given. */
  public static boolean call(Object target, String name, Object[] args) {
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
          try {
            m.setAccessible(true);
            m.invoke(target, args);
            return true;
          } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
          } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
    return false;
  }

  private static boolean accepts(Class<?>[] types, Object[] args) {
    if (types.length != args.length) {
      return false;
    }
    for (int i = 0; i < types.length; i++) {
      Class<?> t = types[i];
      if (args[i] == null) {
        if (t.isPrimitive()) {
          return false;
        }
      } else if (!box(t).isInstance(args[i])) {
        return false;
      }
    }
    return true;
  }

  private static Class<?> box(Class<?> t) {
    if (!t.isPrimitive()) return t;
    if (t == int.class) return Integer.class;
    if (t == long.class) return Long.class;
    if (t == boolean.class) return Boolean.class;
    if (t == double.class) return Double.class;
    if (t == float.class) return Float.class;
    if (t == short.class) return Short.class;
    if (t == byte.class) return Byte.class;
    return Character.class;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(methodName);
    dest.writeArray(boundArgs);
  }
}
