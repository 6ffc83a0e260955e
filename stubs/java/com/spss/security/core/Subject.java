// Stand-in for the security library's authenticated subject, sent as a binary security token.
package com.spss.security.core;

public class Subject
{
}
