/*
 * Holds an image source string; show does nothing.
 */
package com.evbebex.marocaeroport;

public class ImgPlan
{
	public String SrcImgPlan;
	
	public void show() 
	{
	}
	
}
