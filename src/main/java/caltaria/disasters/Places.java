/*
 * Digs the same way as Place, for a list of Places. Each dig call sinks the block at loc by one to
 * three blocks and counts them off depth. The digger takes itself out of the shared list when it
 * is stopped by bedrock or an end portal block, or at the end below Y 15, where it leaves lava.
 * Otherwise it leaves on the call after depth runs out.
 */
package caltaria.disasters;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

// Class to dig a single terrain tunnel

class Places {
    int depth;
    Location loc;
    ArrayList<Places> list;
    
    Places(Location loc, int depth, ArrayList<Places> list){
        this.loc = loc;
        this.depth = depth;
        this.list = list;
    }
    
    void dig(){
        if(depth > 0){
            
            Block b = loc.getBlock();
            int r = ThreadLocalRandom.current().nextInt(1, 4);
            if(r > depth){
                r = depth;
            }
            for(int i = r; i > 0; i--){
                Block bt = loc.getBlock();
                loc.setY(loc.getY() - 1);
                b = loc.getBlock();
                // Bedrock and end portal blocks stop the shaft; by then loc has already moved down
                // one, and depth is still reduced by the full step count.
                if((b.getType() == Material.BEDROCK) || (b.getType() == Material.END_PORTAL_FRAME)
                        || (b.getType() == Material.END_PORTAL)){
                    this.list.remove(this);
                    break;
                }
                b.setType(bt.getType());
                bt.setType(Material.AIR);
            }
            this.depth = this.depth - r;
            // Below Y 15, the block at loc becomes lava unless it is bedrock, an end portal block
            // or a spawner.
            if((this.depth <= 0) && (this.loc.getBlockY() < 15)){
                if((b.getType() != Material.BEDROCK) && (b.getType() != Material.END_PORTAL_FRAME)
                        && (b.getType() != Material.END_PORTAL) && (b.getType() != Material.SPAWNER)){
                    b.setType(Material.LAVA);
                }
                this.list.remove(this);
            }
        }else{
            // Reached when depth was used up above Y 15 on an earlier call.
            this.list.remove(this);
        }
    }
}
