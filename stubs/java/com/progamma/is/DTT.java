// Stand-in for the host runtime: the debug trace of a session. It keeps the messages while its
// Level is not 0 (0 is off).
package com.progamma.is;

import java.util.ArrayList;
import java.util.List;

public class DTT {

	public int Level, LoggedLoops = 10, MaxLoopCycles = 10000000;
	public final List<String> Messages = new ArrayList<>();

	public void Add(String text, int number, int type) {
		if (Level != 0)
			Messages.add(text);
	}

	public void AddMsg(int type, String source, int number, String method, String text) {
		Add(method + ": " + text, number, type);
	}

	public void AddParameter(String source, String type, String name, String value) {
		Add(name + " = " + value, 0, 3);
	}
}
