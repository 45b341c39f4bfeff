package com.talmera.android.client.facebook;

/**
 * This class defines the possible states that the FacebookLinker can be at
 * any given time
 */
public enum LinkState {

    /**
     * The account link state is unknown. A action might be needed in order to determine
     * a more correct status for it.
     */
    UNKNOWN,
    /**
     * The beats account is linked with a facebook account.
     * A facebook authorization is present at this point
     */
    AUTHORIZED,
    /**
     * The beats account is linked
     */
    LINKED,
    /**
     * The beats account is linked, but not all publish permissions are granted.
     */
    LINKED_LOW_PRIVILEGE,
    /**
     * The beats account is not linked
     */
    UNLINKED,


    /**
     * The Facebook account is already linked to a different account, as reported by a 409
     * conflict.
     */
    ERROR_ALREADY_LINKED,

    /**
     * An invalid operation has been executed on the facebook link service.
     */
    ERROR
}
