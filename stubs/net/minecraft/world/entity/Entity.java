// Stand-in for the game's entity: a type, a level, a position and motion, a UUID, passengers and a
// vehicle, saved data. It runs no physics: a tick moves it by its motion, with no gravity or collision.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements net.neoforged.neoforge.attachment.IAttachmentHolder {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    protected boolean onGround;
    private boolean sprinting;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Component customName;
    private boolean invulnerable;
    private boolean noGravity;
    /** A portal the entity is standing in, if any. */
    public Object portalProcess;
    private int portalCooldown;
    protected final SynchedEntityData entityData;
    public double fallDistance;
    private boolean shiftKeyDown;
    private final java.util.Map<net.neoforged.neoforge.attachment.AttachmentType<?>, Object> attachments = new java.util.HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    /** Gives each synced value of the entity its start value. */
    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public RandomSource getRandom() {
        return random;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** The height at the share of the entity's height above its feet. */
    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(position.x, position.y - 0.2, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void snapTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void snapTo(Vec3 pos) {
        snapTo(pos.x, pos.y, pos.z);
    }

    public void snapTo(BlockPos pos, float yRot, float xRot) {
        snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public boolean teleportTo(double x, double y, double z) {
        snapTo(x, y, z);
        return true;
    }

    /**
     * Sends the entity to the transition's place. Into another level, the loader's travel event runs
     * first (cancelling it keeps the entity where it is), and the passengers go along with it.
     */
    public Entity teleport(net.minecraft.world.level.portal.TeleportTransition transition) {
        Level to = transition.newLevel();
        if (to != level) {
            if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                    new net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent(this, to.dimension())).isCanceled())
                return null;
            List<Entity> riders = getPassengers();
            ejectPassengers();
            // The same instance moves to the other level, whereas the game copies a non-player
            // entity into a new instance there and removes the old one.
            level.removeEntityFromList(this);
            snapTo(transition.position().x, transition.position().y, transition.position().z, transition.yRot(), transition.xRot());
            to.addFreshEntity(this);
            for (Entity rider : riders)
                if (rider.teleport(transition) != null)
                    rider.startRiding(this, true, false);
        } else
            snapTo(transition.position().x, transition.position().y, transition.position().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.deltaMovement());
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return getY() + getBbHeight() * 0.85;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 v) {
        return position.distanceToSqr(v);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean closerThan(Entity other, double distance) {
        return distanceToSqr(other) < distance * distance;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** Nothing makes an entity invisible in the stand-in. */
    public boolean isInvisible() {
        return false;
    }

    public boolean isInWater() {
        // Only the fluid in the block that holds the position is checked, at each call, whereas
        // the game tracks contact over the whole box during the tick.
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public boolean isUnderWater() {
        return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER);
    }

    public boolean isInLava() {
        return level.getFluidState(blockPosition()).is(FluidTags.LAVA);
    }

    /** One game tick: the entity moves by its motion. */
    public void tick() {
        // Only baseTick runs, so position never changes here, whereas the game's baseTick also
        // handles water and lava contact, fire and portal travel.
        baseTick();
    }

    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        tickCount++;
        if (portalCooldown > 0)
            portalCooldown--;
    }

    public boolean canUsePortal(boolean allowPassengers) {
        return true;
    }

    public boolean isOnPortalCooldown() {
        return portalCooldown > 0;
    }

    public void setPortalCooldown(int ticks) {
        portalCooldown = ticks;
    }

    public void setPortalCooldown() {
        setPortalCooldown(300);
    }

    public boolean isBaby() {
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        if (removalReason != null)
            return;
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        onRemoval(reason);
    }

    /** Runs once the entity is removed, whatever the reason. */
    public void onRemoval(RemovalReason reason) {
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public final boolean hurtOrSimulate(DamageSource source, float amount) {
        // On a client level this is always false here, whereas the game asks hurtClient, which
        // some entities override.
        return level instanceof ServerLevel server && hurtServer(server, source, amount);
    }

    public boolean hurt(DamageSource source, float amount) {
        return hurtOrSimulate(source, amount);
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    /** A status event the server sent for this entity; clients act on the ids they know. */
    public void handleEntityEvent(byte id) {
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // The sound is always NEUTRAL and never muted here, whereas the game skips silent entities
        // and uses the entity's own sound source.
        level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean isCrouching() {
        // This follows the shift key here, whereas the game checks for the crouching pose.
        return shiftKeyDown;
    }

    /** Whether a landing bounce is held back (sneaking). */
    public boolean isSuppressingBounce() {
        return isShiftKeyDown();
    }

    // ---- data attachments ----

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(java.util.function.Supplier<net.neoforged.neoforge.attachment.AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.create());
    }

    /** Sends the value to the players its type syncs to; with no network there is nobody else to tell. */
    public void syncData(java.util.function.Supplier<? extends net.neoforged.neoforge.attachment.AttachmentType<?>> type) {
        if (type.get().syncCodec() == null)
            throw new IllegalArgumentException("Attachment type is not synced");
    }

    @SuppressWarnings("unchecked")
    private <T> void saveAttachment(net.neoforged.neoforge.attachment.AttachmentType<T> type, Object value, ValueOutput output) {
        var id = net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (id != null && type.serializer() != null)
            output.store(id.toString(), type.serializer().codec(), (T) value);
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false, true);
    }

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        // sendEvent is ignored here, whereas in the game it decides whether the mount game event
        // fires.
        if (vehicle == this || vehicle == null)
            return false;
        if (!force && !vehicle.canAddPassenger(this))
            return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity p : List.copyOf(passengers))
            p.stopRiding();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public Entity getControllingPassenger() {
        return getFirstPassenger();
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    /** Passengers, their passengers, and so on. */
    public Iterable<Entity> getIndirectPassengers() {
        List<Entity> all = new ArrayList<>();
        for (Entity p : passengers) {
            all.add(p);
            p.getIndirectPassengers().forEach(all::add);
        }
        return all;
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null)
            root = root.vehicle;
        return root;
    }

    // ---- naming ----

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    public Component getDisplayName() {
        return getName();
    }

    protected Component getTypeName() {
        return Component.translatable(type.getDescriptionId());
    }

    // ---- saving ----

    /** Writes the entity's data, without its type id. */
    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", Vec3.CODEC, position);
        output.store("Motion", Vec3.CODEC, deltaMovement);
        // Only the yaw is stored, so load leaves the pitch as it was, whereas the game saves both
        // angles.
        output.putFloat("Rotation", yRot);
        output.putString("UUID", uuid.toString());
        // Only the plain text is kept, so load brings back a literal name without its styling or
        // translation.
        if (customName != null)
            output.putString("CustomName", customName.getString());
        addAdditionalSaveData(output);
        ValueOutput attached = output.child("neoforge:attachments");
        attachments.forEach((type, value) -> saveAttachment(type, value, attached));
    }

    public void load(ValueInput input) {
        input.read("Pos", Vec3.CODEC).ifPresent(p -> snapTo(p.x, p.y, p.z));
        input.read("Motion", Vec3.CODEC).ifPresent(this::setDeltaMovement);
        setYRot(input.getFloatOr("Rotation", yRot));
        input.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        input.getString("CustomName").ifPresent(s -> customName = Component.literal(s));
        readAdditionalSaveData(input);
        input.child("neoforge:attachments").ifPresent(attached -> {
            for (var holder : net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.holders())
                if (holder.value().serializer() != null)
                    attached.read(holder.key().identifier().toString(), holder.value().serializer().codec())
                        .ifPresent(value -> attachments.put(holder.value(), value));
        });
    }

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
