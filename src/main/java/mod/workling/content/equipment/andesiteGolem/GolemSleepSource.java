package mod.workling.content.equipment.andesiteGolem;

/**
 * What can send a golem to sleep.
 */
public interface GolemSleepSource {
}
