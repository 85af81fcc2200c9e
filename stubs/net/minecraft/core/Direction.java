// Stand-in for the game's six directions.
package net.minecraft.core;

import java.util.Locale;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z), WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    private final int dx;
    private final int dy;
    private final int dz;
    private final Axis axis;

    Direction(int dx, int dy, int dz, Axis axis) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
    }

    public int getStepX() {
        return dx;
    }

    public int getStepY() {
        return dy;
    }

    public int getStepZ() {
        return dz;
    }

    public Vec3i getUnitVec3i() {
        return new Vec3i(dx, dy, dz);
    }

    public Axis getAxis() {
        return axis;
    }

    public AxisDirection getAxisDirection() {
        return dx + dy + dz > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Clockwise seen from above; only for horizontal directions. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    /** A quarter turn clockwise about the axis, seen from its positive end; directions along it stay. */
    public Direction getClockWise(Axis about) {
        if (axis == about)
            return this;
        return switch (about) {
            case X -> switch (this) {
                case DOWN -> SOUTH;
                case SOUTH -> UP;
                case UP -> NORTH;
                default -> DOWN;
            };
            case Y -> getClockWise();
            case Z -> switch (this) {
                case DOWN -> WEST;
                case WEST -> UP;
                case UP -> EAST;
                default -> DOWN;
            };
        };
    }

    public int get2DDataValue() {
        return switch (this) {
            case SOUTH -> 0;
            case WEST -> 1;
            case NORTH -> 2;
            case EAST -> 3;
            default -> -1;
        };
    }

    public float toYRot() {
        return (get2DDataValue() & 3) * 90f;
    }

    /**
     * Negative values wrap by floor modulo here, so -1 gives EAST; the game takes the absolute
     * remainder, giving WEST.
     */
    public static Direction from2DDataValue(int value) {
        return switch (Math.floorMod(value, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) {
        for (Direction d : values())
            if (d.axis == axis && d.getAxisDirection() == dir)
                return d;
        throw new IllegalArgumentException();
    }

    /** The direction of a unit step, or null for any other offset. */
    public static Direction fromDelta(int x, int y, int z) {
        for (Direction d : values())
            if (d.dx == x && d.dy == y && d.dz == z)
                return d;
        return null;
    }

    public static Direction get(AxisDirection dir, Axis axis) {
        return fromAxisAndDirection(axis, dir);
    }

    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Starting below every dot product, the zero vector picks the first direction, DOWN; the
        // game starts at a tiny positive bound and so keeps NORTH there.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getSerializedName() {
        return getName();
    }

    public static Direction byName(String name) {
        for (Direction d : values())
            if (d.getName().equals(name))
                return d;
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) {
            this.step = step;
        }

        public int getStep() {
            return step;
        }
    }

    public enum Axis implements java.util.function.Predicate<Direction> {
        X, Y, Z;

        public boolean isHorizontal() {
            return this != Y;
        }

        public boolean isVertical() {
            return this == Y;
        }

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }

        public String getSerializedName() {
            return getName();
        }

        public int choose(int x, int y, int z) {
            return this == X ? x : this == Y ? y : z;
        }

        public double choose(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }

        @Override
        public boolean test(Direction d) {
            return d != null && d.getAxis() == this;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        public Direction getRandomDirection(RandomSource random) {
            return faces[random.nextInt(faces.length)];
        }

        public java.util.stream.Stream<Direction> stream() {
            return java.util.Arrays.stream(faces);
        }

        @Override
        public java.util.Iterator<Direction> iterator() {
            return java.util.Arrays.asList(faces).iterator();
        }
    }
}
