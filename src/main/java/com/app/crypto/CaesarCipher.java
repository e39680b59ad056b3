package com.app.crypto;

public class CaesarCipher {

	/**
	 * Shifts the letters A-Z and a-z by num positions, wrapping around
	 * inside the alphabet. Other characters are kept as they are.
	 */
	public static String shift(String src, int num)
	{
	   String trg = "";
	  
	   int code;
	   char chr;
	  
	   num = num%26;
	  
	   StringBuffer buffer = new StringBuffer(); 
	   for (int i = 0; i < src.length(); i++)
	   {
	      chr = src.charAt(i);
	      if((chr > 64) && (chr < 91))          //A - Z
	      { 
	         code = (int)chr;
	         code += num;       
	         if (code < 65) {
	           code = code + 26;
	         }
	         if(code > 90) {
	           code = code - 26;
	         }                            
	         buffer.append(String.valueOf((char)code));
	      } else
	      if((chr > 96) && (chr < 123))         //a - z        
	      { 
	         code = (int)chr;
	         code += num;       
	         if (code < 97) {
	           code = code + 26;
	         }          
	         if(code > 122) {
	           code = code - 26;
	         }                         
	         buffer.append(String.valueOf((char)code)); 
	      } else {
	        buffer.append(chr);
	      }      
	   }
	  
	   trg = buffer.toString();                

	   return trg;
	}//shift
	
}
