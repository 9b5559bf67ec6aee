package com.mibevel.data;

/**
 * Submitted when user selects to SUBMIT VOTE on a Poll Item type.
 */
public class PollAnswer {

    /**
     * Poll item id this answer belongs to.
     */
    public String id;

    /**
     * Option index of poll.
     */
    public int option;

    /**
     * answerOption is the zero-based or server index of the chosen option as given by the caller.
     */
    public PollAnswer(String id, int answerOption) {
        this.id = id;
        this.option = answerOption;
    }
}
