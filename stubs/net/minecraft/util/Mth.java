// Stand-in for the game's math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2;
    public static final float DEG_TO_RAD = PI / 180;
    public static final float RAD_TO_DEG = 180 / PI;

    public static float sin(double x) {
        // The result is exact here, whereas the game's Mth.sin and Mth.cos read a precomputed
        // table, so their results can differ slightly.
        return (float) Math.sin(x);
    }

    public static float cos(double x) {
        return (float) Math.cos(x);
    }

    public static float sqrt(float x) {
        return (float) Math.sqrt(x);
    }

    public static int floor(double x) {
        return (int) Math.floor(x);
    }

    public static int ceil(double x) {
        return (int) Math.ceil(x);
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float clamp(float v, float min, float max) {
        return Math.min(Math.max(v, min), max);
    }

    public static double clamp(double v, double min, double max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static double wrapDegrees(double degrees) {
        double d = degrees % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static float rotLerp(float t, float a, float b) {
        return a + t * wrapDegrees(b - a);
    }

    public static int positiveModulo(int x, int m) {
        return Math.floorMod(x, m);
    }

    public static float positiveModulo(float x, float m) {
        return (x % m + m) % m;
    }

    public static double square(double x) {
        return x * x;
    }

    public static float abs(float x) {
        return Math.abs(x);
    }
}
