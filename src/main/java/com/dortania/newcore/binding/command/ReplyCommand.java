package com.dortania.newcore.binding.command;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A command that a layout or a binding adapter runs: with no parameter it calls its Action0, with
 * one it calls its Action1 (or, when it has none, its Action0).
 */
public class ReplyCommand<T> {

    private Action0 execute;
    private Action1<T> execute1;

    public ReplyCommand(Action0 execute) {
        this.execute = execute;
    }

    public ReplyCommand(Action1<T> execute) {
        this.execute1 = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }

    public void execute(T parameter) {
        if (execute1 != null) {
            execute1.call(parameter);
        } else {
            execute();
        }
    }
}
