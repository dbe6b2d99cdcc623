package com.galratec.module_call.ui.doodle;

/**
 * Doodle (shared whiteboard) of a call: turns doodle actions into the text sent to the peer and back.
 */
public abstract class JCDoodle {

    /** A doodle whose generated actions go to callback. */
    public static JCDoodle create(JCDoodleCallback callback) {
        return new JCDoodleImpl(callback, new DoodleEngine());
    }

    public abstract void destroy();

    /** The view that shows the actions received from the peer (held weakly). */
    public abstract void bindDoodleInteractor(JCDoodleInteractor doodleInteractor);

    /** Hands an action drawn here to the callback (which sends it). */
    public abstract void generateDoodleAction(JCDoodleAction doodleAction);

    public abstract String stringFromDoodleAction(JCDoodleAction action);

    /** Parses an action received from the peer and passes it to the bound interactor. */
    public abstract JCDoodleAction doodleActionFromString(String doodleActionData);

    public abstract boolean hasDoodle();
}
