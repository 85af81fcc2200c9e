package mod.workling.content.equipment.wrench;

/**
 * A block the wrench works on. Its behaviour comes in default methods, so a
 * block takes part by implementing it.
 */
public interface IWrenchable {
}
