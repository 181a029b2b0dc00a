/*
 * Plain data holder for one step with five public fields; toString prints them as
 * index-man-node_name-isOver-message, e.g. Node(2, "a", true, "b", null) gives
 * "Node[2-b-a-true-null]".
 */
package com.sysafen.anywher.offcial;

class Node {
    public int index;		//环节标识
    public String node_name;	//环节名称
    public boolean isOver;		//是否终止
    public String man;		//责任人
    public String message;	//中间节点实体

    public Node(int _index, String name, boolean over, String _man,
                String _message) {
        this.index = _index;
        this.node_name = name;
        this.isOver = over;
        this.man = _man;
        this.message = _message;
    }

    @Override
    public String toString() {
        return "Node[" + this.index + "-" + this.man + "-" + this.node_name
                + "-" + this.isOver + "-" + this.message + "]";
    }
}
