package n4e.core.system;

import java.util.ArrayList;

/**
 * A last-in, first-out stack, such as the goals of a consultation.
 */
public class Stack {

	private final ArrayList<Object> elements = new ArrayList<Object>();

	public void push(Object element) {
		elements.add(element);
	}

	/**
	 * Removes and returns the top element; null when the stack is empty.
	 */
	public Object pop() {
		return elements.isEmpty() ? null : elements.remove(elements.size() - 1);
	}

	/**
	 * The top element, left on the stack; null when the stack is empty.
	 */
	public Object getTopOfStack() {
		return elements.isEmpty() ? null : elements.get(elements.size() - 1);
	}

	/**
	 * Whether the object is anywhere on the stack.
	 */
	public boolean isObject(String object) {
		return elements.contains(object);
	}
}
