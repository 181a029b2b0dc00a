/*
 * Prints three fixed lines to standard output and does nothing else.
 */
package com.sysafen.anywher.test;

public class GithubTest {
	public static void main(String[] args) throws Exception
    {
        System.out.println("测试github");

        System.out.println("test");

       System.out.println("test again");  
    }
}
