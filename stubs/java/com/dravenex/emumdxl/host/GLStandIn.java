/*
 * Stand-in for the device's OpenGL ES 1.0 (stubs/): the host here has no GPU, so a GL10 is made of
 * a java.lang.reflect.Proxy that draws nothing. glGenTextures hands out new texture ids; every
 * other call does nothing and returns zero.
 */
package com.dravenex.emumdxl.host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn {
    private static int next_texture = 1;

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures")) {
                int[] ids = (int[]) args[1];
                for (int i = 0; i < (int) args[0]; i++) ids[(int) args[2] + i] = next_texture++;
            }
            Class<?> type = method.getReturnType();
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            return null;
        });
    }
}
