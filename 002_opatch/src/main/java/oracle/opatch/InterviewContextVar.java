package oracle.opatch;

import java.io.*;
import java.util.*;

public class InterviewContextVar
{
}
